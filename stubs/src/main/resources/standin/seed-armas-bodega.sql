-- Seed data of the backend stand-in: the warehouse shipping and reception and the destruction screens.

-- Transactions of the screens and their menu entries under level 9 of menu 1
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 450, 1, 'ENVIO DE ARMAS NO INICIADAS', 'pages/armas/envioArmasNoIniciadasFlujo.xhtml', 'Y'),
  ('30', 451, 1, 'RECEPCION DE ARMAS NO ENVIADAS', 'pages/armas/recepcionArmasNoEnviadas.xhtml', 'Y'),
  ('30', 452, 1, 'VERIFICACION EN BODEGA', 'pages/armas/verificacionBodega.xhtml', 'N');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 9, '30', 450, 1, 450), (1, 9, '30', 451, 1, 451), (1, 9, '30', 452, 1, 452);

-- Each shipment or reception act starts the flow that has it signed (the signing task reads numerotransaccion
-- and xpath)
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 459, 1, 'FIRMAR ACTA', 'pages/armas/firmarDocumento.xhtml', 'N');
INSERT INTO StandinFlowStep (pk, flowmodule, flowcode, flowversion, step, name, transactionmodule, transactioncode,
  transactionversion, groupcode, params) VALUES
  (17300, '30', 450, 1, 1, 'FIRMAR ACTA DE ENTREGA', '30', 459, 1, NULL, 'numerotransaccion,xpath'),
  (17301, '30', 451, 1, 1, 'FIRMAR ACTA DE RECEPCION', '30', 459, 1, NULL, 'numerotransaccion,xpath'),
  (17302, '30', 452, 1, 1, 'FIRMAR ACTA DE VERIFICACION', '30', 459, 1, NULL, 'numerotransaccion,xpath');

-- States of seized arms the warehouse takes, and the units: the Pichincha centre and the arms control department
-- are other units than the administrator's centre RP01
MERGE INTO TgeneParameters (code, companycode, textvalue) KEY (code, companycode) VALUES
  ('CODIGO.ENTV', 1, 'ENTV'), ('CODIGO.ABAN', 1, 'ABAN'), ('CODIGO.RECL', 1, 'RECL'),
  ('CODIGO.CENT.CONTROL.PICHINCHA', 1, 'D3PCH'), ('CODIGO.DEPT.CONTROL', 1, 'D3DCA');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('D3GYE', 'NOMBREINSTITUCION', 'COMANDO LOGISTICO GUAYAS'),
  ('D3DCA', 'NOMBREINSTITUCION', 'DEPARTAMENTO DE CONTROL DE ARMAS');
INSERT INTO TarmCentroControl (pk, institucion, instituciontipo, nombreinstitucion, nombreinstitucioncodigo,
  countrycode, provincecode, personcode, dateto, tramitespordia, estado) VALUES
  ('D3GYE1', 'EJE', 'INSTITUCION', 'D3GYE', 'NOMBREINSTITUCION', 'EC', '09', 2, TIMESTAMP '2999-12-31 00:00:00', 20,
   'ACT');

-- A seizure of centre D3GYE1 with six arms of one owner
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog, identificationcatalogcode,
  persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode) VALUES
  (17300, TIMESTAMP '2999-12-31 00:00:00', 'BODEGA CEDENO LUIS', '0917300173', 'CED', 'IDENTIFICATION', '1',
   'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES');
INSERT INTO TarmRegistroArmas (pk, personcode, tiporegistro, tiporegistrocodigo, fcreacion, fechasolicitud)
  VALUES (17300, 17300, 'DECO', 'TIPOREGISTRO', CURRENT_DATE - 20, CURRENT_DATE - 20);
INSERT INTO TarmDecomiso (pk, ccentrocontrol, fechadecomiso, fecharegistro, tipoproceso, tipoprocesocode,
  nombrerazonsocial, numerodocumento, numerorecibo, numerotransaccion, organismocontrol, provincecode) VALUES
  (17300, 'D3GYE1', CURRENT_DATE - 20, CURRENT_DATE - 20, 'DECO', 'TIPOREGISTRO', 'BODEGA CEDENO LUIS', '0917300173',
   'D3-RECIBO-1', 'D3-DEC-1', 'EJE', '09');
INSERT INTO TarmArmas (pk, codigoarma, cregistro, lote, seriecanon, marca, marcacodigo, modelo, estado, estadocodigo,
  cantidad, fecharegistro, countrycode) VALUES
  ('D3-A1', 'D3-C1', 17300, 'D3-SER-1', 'D3-SER-1', 'GLK', 'MARCA', 'G17', 'DEC', 'ESTADOARMA', 1, CURRENT_DATE, 'EC'),
  ('D3-A2', 'D3-C2', 17300, 'D3-SER-2', 'D3-SER-2', 'GLK', 'MARCA', 'G19', 'DEC', 'ESTADOARMA', 1, CURRENT_DATE, 'EC'),
  ('D3-A3', 'D3-C3', 17300, 'D3-SER-3', 'D3-SER-3', 'CZ', 'MARCA', 'P10', 'DEC', 'ESTADOARMA', 1, CURRENT_DATE, 'EC'),
  ('D3-A4', 'D3-C4', 17300, 'D3-SER-4', 'D3-SER-4', 'CZ', 'MARCA', 'P07', 'DEC', 'ESTADOARMA', 1, CURRENT_DATE, 'EC'),
  ('D3-A5', 'D3-C5', 17300, 'D3-SER-5', 'D3-SER-5', 'GLK', 'MARCA', 'G26', 'DEC', 'ESTADOARMA', 1, CURRENT_DATE, 'EC'),
  ('D3-A6', 'D3-C6', 17300, 'D3-SER-6', 'D3-SER-6', 'CZ', 'MARCA', 'P09', 'DEC', 'ESTADOARMA', 1, CURRENT_DATE, 'EC');

-- Shipments of RP01 whose flow was not started (ENV-), receptions at RP01 whose flow was not started (REC-), and two
-- signed shipments of D3GYE1 to RP01 waiting for the warehouse's verification
INSERT INTO TarmDecomisoArmaTransaccion (pk, ccentrocontrol, estadofirma, estadoflujo, fcorte, ftransaccion,
  numerotransaccion) VALUES
  (17301, 'RP01', 'N', 'NOENV', CURRENT_DATE - 5, CURRENT_DATE - 5, 'ENV-D3-0001'),
  (17302, 'RP01', 'N', 'NOENV', CURRENT_DATE - 4, CURRENT_DATE - 4, 'ENV-D3-0002'),
  (17303, 'RP01', 'N', 'NOENV', CURRENT_DATE - 5, CURRENT_DATE - 5, 'REC-D3-0001'),
  (17304, 'RP01', 'N', 'NOENV', CURRENT_DATE - 4, CURRENT_DATE - 4, 'REC-D3-0002'),
  (17305, 'D3GYE1', 'Y', 'ENV', CURRENT_DATE - 3, CURRENT_DATE - 3, 'ENV-D3-0003'),
  (17306, 'D3GYE1', 'Y', 'ENV', CURRENT_DATE - 2, CURRENT_DATE - 2, 'ENV-D3-0004');
INSERT INTO TarmTransaccionArmaBodega (pk, carma, ccentrocontrolorigen, ccentrocontroldestino, cdecomisoarmatransaccion,
  operacion) VALUES
  (17301, 'D3-A1', 'RP01', 'D3GYE1', 17301, 'ENVIO'), (17302, 'D3-A2', 'RP01', 'D3GYE1', 17302, 'ENVIO'),
  (17303, 'D3-A3', 'D3GYE1', 'RP01', 17303, 'RECEPCION'), (17304, 'D3-A4', 'D3GYE1', 'RP01', 17304, 'RECEPCION'),
  (17305, 'D3-A5', 'D3GYE1', 'RP01', 17305, 'ENVIO'), (17306, 'D3-A6', 'D3GYE1', 'RP01', 17306, 'ENVIO');
INSERT INTO TarmDecomisoArma (pk, carma, cdecomiso, cdecomisoarmatransaccion, cdecarmtranrecepcion,
  coperaciontransaccion, enbodega, estado, estadocode, cantidad, fdecomiso) VALUES
  ('D3-DA1', 'D3-A1', 17300, 17301, NULL, 'ENVIO', 'Y', 'DECO', 'ESTADOARMA', 1, CURRENT_DATE - 20),
  ('D3-DA2', 'D3-A2', 17300, 17302, NULL, 'ENVIO', 'Y', 'DECO', 'ESTADOARMA', 1, CURRENT_DATE - 20),
  ('D3-DA3', 'D3-A3', 17300, NULL, 17303, 'RECEPCION', 'Y', 'DECO', 'ESTADOARMA', 1, CURRENT_DATE - 20),
  ('D3-DA4', 'D3-A4', 17300, NULL, 17304, 'RECEPCION', 'Y', 'DECO', 'ESTADOARMA', 1, CURRENT_DATE - 20),
  ('D3-DA5', 'D3-A5', 17300, 17305, NULL, 'ENVIO', 'Y', 'DECO', 'ESTADOARMA', 1, CURRENT_DATE - 20),
  ('D3-DA6', 'D3-A6', 17300, 17306, NULL, 'ENVIO', 'Y', 'DECO', 'ESTADOARMA', 1, CURRENT_DATE - 20);

-- Destruction: the list of arms to destroy (30-453) starts the flow of its review (30-454), the control centre head's
-- approval (30-455) and the department head's (30-456); task pages are reached from the inbox
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 453, 1, 'REPORTE DE ARMAS A DESTRUIR', 'pages/armas/reporteDestruccionDeArmas.xhtml', 'N'),
  ('30', 454, 1, 'REVISAR REPORTE DE ARMAS A DESTRUIR', 'pages/armas/revisarReporteArmasADestruir.xhtml', 'N'),
  ('30', 455, 1, 'APROBAR REPORTE JEFE CENTRO DE CONTROL', 'pages/armas/revisarRprteArmasADestJefCC.xhtml', 'N'),
  ('30', 456, 1, 'APROBAR REPORTE JEFE DEPARTAMENTO', 'pages/armas/revisarRprteArmasADestJefDep.xhtml', 'N');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 9, '30', 453, 1, 453);
INSERT INTO StandinFlowStep (pk, flowmodule, flowcode, flowversion, step, name, transactionmodule, transactioncode,
  transactionversion, groupcode, params) VALUES
  (17303, '30', 453, 1, 1, 'REVISAR REPORTE DE ARMAS A DESTRUIR', '30', 454, 1, NULL, 'creporte'),
  (17304, '30', 453, 1, 2, 'APROBAR REPORTE JEFE CENTRO DE CONTROL', '30', 455, 1, NULL, 'creporte'),
  (17305, '30', 453, 1, 3, 'APROBAR REPORTE JEFE DEPARTAMENTO', '30', 456, 1, NULL, 'creporte');
-- Days an arm stays in the warehouse before it may be destroyed, the military supervisor and coordinator who sign
-- the list, the mark of an arm listed for destruction and the answers of the heads (the accepted state is the
-- parameter ACEPTADO where another area set it)
MERGE INTO TgeneParameters (code, companycode, numbervalue) KEY (code, companycode) VALUES
  ('DIASENBODEGA.DESTRUIRARMAS', 1, 30);
MERGE INTO TgeneParameters (code, companycode, textvalue) KEY (code, companycode) VALUES
  ('IDSUPERMILITDPTOARMSPICH', 1, '1717301731'), ('IDCOORDMILITDPTOARMSPICH', 1, '1717302732');
INSERT INTO TgeneParameters (code, companycode, textvalue) SELECT 'ACEPTADO', 1, 'ACP' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM TgeneParameters WHERE code = 'ACEPTADO' AND companycode = 1);
INSERT INTO TgeneParameters (code, companycode, textvalue) SELECT 'CODIGO.AR', 1, 'AR' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM TgeneParameters WHERE code = 'CODIGO.AR' AND companycode = 1);
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('ADESTRUIRSE', 'ARMA A DESTRUIRSE'),
  ('ESTADOSOLICITUD', 'ESTADO DE LA SOLICITUD');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('1', 'ADESTRUIRSE', 'A DESTRUIRSE');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description, legalcode) KEY (catalog, catalogcode)
  SELECT a.textvalue, 'ESTADOSOLICITUD', 'ACEPTADO', r.textvalue FROM TgeneParameters a, TgeneParameters r
  WHERE a.code = 'ACEPTADO' AND a.companycode = 1 AND r.code = 'CODIGO.AR' AND r.companycode = 1;
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description, legalcode) KEY (catalog, catalogcode)
  SELECT 'D3NEG', 'ESTADOSOLICITUD', 'NEGADO', r.textvalue FROM TgeneParameters r
  WHERE r.code = 'CODIGO.AR' AND r.companycode = 1;
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog, identificationcatalogcode,
  persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode) VALUES
  (17301, TIMESTAMP '2999-12-31 00:00:00', 'SUPERVISOR ARMAS VELASCO JUAN', '1717301731', 'CED', 'IDENTIFICATION',
   '1', 'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES'),
  (17302, TIMESTAMP '2999-12-31 00:00:00', 'COORDINADOR ARMAS ROSERO ANA', '1717302732', 'CED', 'IDENTIFICATION',
   '1', 'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES');
-- Two seized arms in the warehouse for longer than that
INSERT INTO TarmArmas (pk, codigoarma, cregistro, ctipoarmaexplosivo, lote, seriecanon, marca, marcacodigo, modelo,
  estado, estadocodigo, cantidad, fecharegistro, countrycode) VALUES
  ('D3-A7', 'D3-C7', 17300, '1', 'D3-SER-7', 'D3-SER-7', 'GLK', 'MARCA', 'G17', 'DEC', 'ESTADOARMA', 1, CURRENT_DATE,
   'EC'),
  ('D3-A8', 'D3-C8', 17300, '1', 'D3-SER-8', 'D3-SER-8', 'CZ', 'MARCA', 'P10', 'DEC', 'ESTADOARMA', 1, CURRENT_DATE,
   'EC');
INSERT INTO TarmDecomisoArma (pk, carma, cdecomiso, coperaciontransaccion, enbodega, estado, estadocode, cantidad,
  fdecomiso) VALUES
  ('D3-DA7', 'D3-A7', 17300, 'RECEPCION', 'Y', 'DEC', 'ESTADOARMA', 1, CURRENT_DATE - 90),
  ('D3-DA8', 'D3-A8', 17300, 'RECEPCION', 'Y', 'DEC', 'ESTADOARMA', 1, CURRENT_DATE - 90);

-- Verification of the arms in custody of the user's centre and their shipment to a warehouse: the code runs the
-- screen as transaction 30-53 (verify and ship) and 30-58 (approve the act of delivery, the task of its flow)
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 53, 1, 'VERIFICAR Y ENVIAR ARMAS', 'pages/armas/reporteDestruccionArmas.xhtml', 'N'),
  ('30', 58, 1, 'APROBAR ACTA DE ENTREGA', 'pages/armas/reporteDestruccionArmas.xhtml', 'N');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 9, '30', 53, 1, 53);
INSERT INTO StandinFlowStep (pk, flowmodule, flowcode, flowversion, step, name, transactionmodule, transactioncode,
  transactionversion, groupcode, params) VALUES
  (17306, '30', 53, 1, 1, 'APROBAR ACTA DE ENTREGA', '30', 58, 1, NULL, 'numerotransaccion,xpath');
-- A seizure of centre RP01 with two arms still in its custody
INSERT INTO TarmDecomiso (pk, ccentrocontrol, fechadecomiso, fecharegistro, tipoproceso, tipoprocesocode,
  nombrerazonsocial, numerodocumento, numerorecibo, numerotransaccion, organismocontrol, provincecode) VALUES
  (17301, 'RP01', CURRENT_DATE - 10, CURRENT_DATE - 10, 'DECO', 'TIPOREGISTRO', 'BODEGA CEDENO LUIS', '0917300173',
   'D3-RECIBO-2', 'D3-DEC-2', 'EJE', '17');
INSERT INTO TarmArmas (pk, codigoarma, cregistro, ctipoarmaexplosivo, lote, seriecanon, marca, marcacodigo, modelo,
  estado, estadocodigo, cantidad, fecharegistro, countrycode) VALUES
  ('D3-A9', 'D3-C9', 17300, '1', 'D3-SER-9', 'D3-SER-9', 'GLK', 'MARCA', 'G17', 'DECO', 'ESTADOARMA', 1, CURRENT_DATE,
   'EC'),
  ('D3-A10', 'D3-C10', 17300, '1', 'D3-SER-10', 'D3-SER-10', 'CZ', 'MARCA', 'P10', 'DECO', 'ESTADOARMA', 1,
   CURRENT_DATE, 'EC');
INSERT INTO TarmDecomisoArma (pk, carma, cdecomiso, enbodega, estado, estadocode, cantidad, fdecomiso) VALUES
  ('D3-DA9', 'D3-A9', 17301, 'Y', 'DECO', 'ESTADOARMA', 1, CURRENT_DATE - 10),
  ('D3-DA10', 'D3-A10', 17301, 'Y', 'DECO', 'ESTADOARMA', 1, CURRENT_DATE - 10);
