-- Seed data of the backend stand-in: arms registry and sales.

-- Transactions of the arms registry and sales screens and their menu: level 7 of menu 1
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 200, 1, 'REGISTRO DE ARMAS', 'pages/armas/arma.xhtml', 'N'),
  ('30', 201, 1, 'INGRESO DE INVENTARIO', 'pages/armas/ingresoInventario.xhtml', 'N'),
  ('30', 202, 1, 'INVENTARIOS', 'pages/armas/inventarios.xhtml', 'N'),
  ('30', 203, 1, 'IMPORTACION Y PRODUCCION', 'pages/armas/importacionProduccion.xhtml', 'N'),
  ('30', 204, 1, 'CARGA MASIVA DE ARMAS', 'pages/armas/auxCargaArmas.xhtml', 'N'),
  ('30', 205, 1, 'IMPORTE DE ARMAS', 'pages/armas/importeArmas.xhtml', 'N'),
  ('30', 206, 1, 'IMPORTE DE ARMAS EXCEL', 'pages/armas/importeArmasExcel.xhtml', 'N'),
  ('30', 207, 1, 'BLOQUEO DE ARMAS', 'pages/armas/armasBloqueo.xhtml', 'N'),
  ('30', 208, 1, 'ESTADO DE ARMAS', 'pages/armas/auxArmas.xhtml', 'N'),
  ('30', 209, 1, 'ARTICULOS REGISTRADOS', 'pages/armas/articuloRegistrado.xhtml', 'N'),
  ('30', 210, 1, 'IMPORTACION', 'pages/armas/importacion.xhtml', 'N'),
  ('30', 211, 1, 'SOLICITUD DE IMPORTACION', 'pages/armas/solicitudImportacionArmas.xhtml', 'N'),
  ('30', 212, 1, 'DETALLE DE IMPORTACION', 'pages/armas/importacionArmasDetalle.xhtml', 'Y'),
  ('30', 213, 1, 'DESADUANIZACION', 'pages/armas/desaduanizacion.xhtml', 'N'),
  ('30', 214, 1, 'DESADUANIZACION ANTERIOR', 'pages/armas/desaduanizacionOld.xhtml', 'N'),
  ('30', 215, 1, 'FICHAS TECNICAS FALTANTES', 'pages/armas/fichasTecnicasFlatantes.xhtml', 'N'),
  ('30', 216, 1, 'CERTIFICADOS DE ARMAS', 'pages/armas/certificadosArmas.xhtml', 'N'),
  ('30', 217, 1, 'VENTA DE ARMAS', 'pages/armas/venta.xhtml', 'N'),
  ('30', 218, 1, 'VENTA DE VARIAS ARMAS', 'pages/armas/ventasVariasArmas.xhtml', 'N'),
  ('30', 219, 1, 'TRASPASO DE DOMINIO', 'pages/armas/ventaTraspasoDominio.xhtml', 'N'),
  ('30', 220, 1, 'ARMAS PARA LA VENTA', 'pages/armas/armaVenta.xhtml', 'Y'),
  ('30', 221, 1, 'CONSULTA DE ARMAS EN VENTA', 'pages/armas/consultaArmasVenta.xhtml', 'Y');
INSERT INTO TgeneMenuLevel (menucode, levelcode, presentationorder) VALUES (1, 7, 7);
INSERT INTO TgeneMenuLevelDesc (menucode, levelcode, languagecode, description) VALUES (1, 7, 'ES',
  'REGISTRO Y VENTA DE ARMAS');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) SELECT 1, 7, transactionmodule, transactioncode, 1, transactioncode - 199 FROM TgeneTransaction
  WHERE transactionmodule = '30' AND transactioncode BETWEEN 200 AND 299;

-- Catalogs the registry reads (codes of other areas merged, not inserted twice)
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('ESTADOARMA', 'ESTADO DEL ARMA'), ('MARCA', 'MARCA'),
  ('COLOR', 'COLOR'), ('TIPOREGISTRO', 'TIPO DE REGISTRO'), ('CLASE', 'CLASE'), ('TIPOARMAEXPLOSIVO', 'TIPO'),
  ('CALIBRE', 'CALIBRE'), ('LONGITUD', 'LONGITUD'), ('UNIDADMEDIDA', 'UNIDAD DE MEDIDA'),
  ('TIPOFABRICACION', 'TIPO DE FABRICACION');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('REG', 'ESTADOARMA', 'REGISTRADA'), ('APTA', 'ESTADOARMA', 'APTA PARA LA VENTA'),
  ('BLOQ', 'ESTADOARMA', 'BLOQUEADA'), ('VEND', 'ESTADOARMA', 'VENDIDA'),
  ('PRO', 'ESTADOARMA', 'PRODUCCION'), ('IMPO', 'ESTADOARMA', 'IMPORTACION'),
  ('GLK', 'MARCA', 'GLOCK'), ('CZ', 'MARCA', 'CESKA ZBROJOVKA'), ('NEG', 'COLOR', 'NEGRO'),
  ('IMP', 'TIPOREGISTRO', 'IMPORTACION'),
  ('PIST', 'CLASE', 'PISTOLA'), ('CORTA', 'TIPOARMAEXPLOSIVO', 'ARMA CORTA'), ('9MM', 'CALIBRE', '9 MM'),
  ('COR', 'LONGITUD', 'CORTA'), ('NAC', 'TIPOFABRICACION', 'NACIONAL');
MERGE INTO TgeneParameters (code, companycode, textvalue) KEY (code, companycode) VALUES
  ('CODIGO.RUC', 1, 'RUC'), ('CODIGO.CEDULA', 1, 'CED'), ('CODIGO.PASAPORTE', 1, 'PAS'),
  ('CODIGO.INCAUTADA', 1, 'INC'), ('CODIGO.DECOMISADA', 1, 'DECO'), ('CODIGO.VENDIDA', 1, 'VEND'),
  ('CODIGO.MATERIAPRIMA', 1, 'MATP');

-- Weapon type R15-1 (9 mm pistol) and the administrator's registered weapons (person 2)
INSERT INTO TarmTipoArmaExplosivo (pk, clase, clasecodigo, tipoarmaexplosivo, tipoarmaexplosivocodigo, calibre,
  calibrecodigo, longitud, longitudcodigo, unidadmedidapeso, unidadmedidapesocodigo) VALUES
  ('R15-1', 'PIST', 'CLASE', 'CORTA', 'TIPOARMAEXPLOSIVO', '9MM', 'CALIBRE', 'COR', 'LONGITUD', 'UNIDAD', 'UNIDADMEDIDA');
INSERT INTO TarmRegistroArmas (pk, personcode, tiporegistro, tiporegistrocodigo, fcreacion, fechasolicitud)
  VALUES (1501, 2, 'PRO', 'TIPOREGISTRO', CURRENT_DATE, CURRENT_DATE);
INSERT INTO TarmArmas (pk, codigoarma, cregistro, ctipoarmaexplosivo, lote, seriecanon, marca, marcacodigo, modelo,
  color, colorcodigo, estado, estadocodigo, cantidad, fecharegistro, countrycode) VALUES
  ('R15-A1', 'R15-C1', 1501, 'R15-1', 'L-15', 'SER-1501', 'GLK', 'MARCA', 'G17', 'NEG', 'COLOR', 'REG', 'ESTADOARMA', 1,
   TIMESTAMP '2026-01-05 10:00:00', 'EC'),
  ('R15-A2', 'R15-C2', 1501, 'R15-1', 'L-15', 'SER-1502', 'CZ', 'MARCA', 'P10', 'NEG', 'COLOR', 'APTA', 'ESTADOARMA', 1,
   TIMESTAMP '2026-01-06 10:00:00', 'EC');
-- The permit (enabling document) of each weapon and its procedure
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('15', 'CATEGORIA', 'PERSONA NATURAL'), ('14', 'CATEGORIA', 'IMPORTADOR'), ('R15USO', 'USOACTIVIDAD', 'DEFENSA PERSONAL');
INSERT INTO TarmTramite (pk, categoria, categoriacodigo, usoactividad, usoactividadcodigo) VALUES
  (1501, '15', 'CATEGORIA', 'R15USO', 'USOACTIVIDAD');
INSERT INTO TarmDocumentoHabilitante (pk, carma, codigoarma, ctramite, personcode, estado, numerodocumento,
  fechaemision, fechaexpiracion) VALUES
  (1501, 'R15-A1', 'R15-C1', 1501, 2, 'APR', 'DH-1501', DATE '2026-01-05', DATE '2028-01-05'),
  (1502, 'R15-A2', 'R15-C2', 1501, 2, 'APR', 'DH-1502', DATE '2026-01-06', DATE '2028-01-06');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('CED', 'IDENTIFICATION', 'CEDULA'), ('RUC', 'IDENTIFICATION', 'RUC');
-- Registry types offered for inventories (legal code REG) and the production permit of the administrator
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description, legalcode) KEY (catalog, catalogcode) VALUES
  ('PRO', 'TIPOREGISTRO', 'PRODUCCION', 'REG'), ('UNIDAD', 'UNIDADMEDIDA', 'UNIDADES', 'CANTIDAD');
-- The production category covers firearms: the classes a holder of its permit may load (legal code, comma list)
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description, legalcode) KEY (catalog, catalogcode) VALUES
  ('4', 'CATEGORIA', 'PRODUCCION', '0010000001,0010000003,0010000005');
INSERT INTO TarmTramite (pk, categoria, categoriacodigo, usoactividad, usoactividadcodigo) VALUES
  (1502, '4', 'CATEGORIA', 'R15USO', 'USOACTIVIDAD');
INSERT INTO TarmDocumentoHabilitante (pk, codigoarma, ctramite, personcode, estado, numerodocumento, fechaemision,
  fechaexpiracion) VALUES (1503, NULL, 1502, 2, 'APR', 'DH-1503', DATE '2026-01-02', DATE '2028-01-02');
-- Movements of a weapon offered by the sale screen (TIPOREGISTRO with legal code MOV) and two weapons for sale
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description, legalcode) KEY (catalog, catalogcode) VALUES
  ('VENT', 'TIPOREGISTRO', 'VENTA', 'MOV'), ('CONS', 'TIPOREGISTRO', 'CONSUMO', 'MOV');
INSERT INTO TarmArmas (pk, codigoarma, cregistro, ctipoarmaexplosivo, lote, seriecanon, marca, marcacodigo, modelo,
  color, colorcodigo, estado, estadocodigo, cantidad, fecharegistro, countrycode) VALUES
  ('R15-A3', 'R15-C3', 1501, 'R15-1', 'L-16', 'SER-1503', 'GLK', 'MARCA', 'G19', 'NEG', 'COLOR', 'APTA', 'ESTADOARMA', 2,
   TIMESTAMP '2026-01-07 10:00:00', 'EC'),
  ('R15-A4', 'R15-C4', 1501, 'R15-1', 'L-16', 'SER-1504', 'GLK', 'MARCA', 'G26', 'NEG', 'COLOR', 'APTA', 'ESTADOARMA', 1,
   TIMESTAMP '2026-01-07 10:00:00', 'EC');
-- Two weapons for the bulk load (destruction) from Excel
INSERT INTO TarmArmas (pk, codigoarma, cregistro, ctipoarmaexplosivo, lote, seriecanon, marca, marcacodigo, modelo,
  color, colorcodigo, estado, estadocodigo, cantidad, fecharegistro, countrycode) VALUES
  ('R15-A5', 'R15-C5', 1501, 'R15-1', 'L-17', 'SER-1505', 'CZ', 'MARCA', 'P07', 'NEG', 'COLOR', 'REG', 'ESTADOARMA', 1,
   TIMESTAMP '2026-01-08 10:00:00', 'EC'),
  ('R15-A6', 'R15-C6', 1501, 'R15-1', 'L-17', 'SER-1506', 'CZ', 'MARCA', 'P09', 'NEG', 'COLOR', 'REG', 'ESTADOARMA', 1,
   TIMESTAMP '2026-01-08 10:00:00', 'EC');
-- Parameters of the bulk loads: the owner and the control centre (institution, unit) of imported weapons
MERGE INTO TgeneParameters (code, companycode, textvalue) KEY (code, companycode) VALUES
  ('CODIGO.NOM.INSTIT.IMPORTE', 1, 'BI1'), ('CODIGO.INSTITUCION.IMPORTE', 1, 'EJE'),
  ('CEDULA.PROPIETARIO.IMPORTE', 1, '1712345675'), ('MOTIVO.IMPORTE', 1, 'IMP'),
  ('CEDULA.RUC.PROPIETARIO.ARMA', 1, '1712345675');

-- Flow started by the sale (Venta, 30-217): its one task is the transfer of ownership (VentaTraspasoDominio, 30-219)
INSERT INTO StandinFlowStep (pk, flowmodule, flowcode, flowversion, step, name, transactionmodule, transactioncode,
  transactionversion, groupcode, params) VALUES (1501, '30', 217, 1, 1, 'TRASPASO DE DOMINIO', '30', 219, 1, NULL,
  'csolicitud,numerosolicitud');
-- Two firearms of the administrator (type of class 0010000001) whose sale starts the transfer flow, a control
-- centre offered by the sale (state Y, institution 1) and the actions of the transfer task
INSERT INTO TarmTipoArmaExplosivo (pk, clase, clasecodigo, tipoarmaexplosivo, tipoarmaexplosivocodigo, calibre,
  calibrecodigo, longitud, longitudcodigo, unidadmedidapeso, unidadmedidapesocodigo) VALUES
  ('R15-2', '0010000001', 'CLASE', 'PIS', 'TIPOARMAEXPLOSIVO', '9MM', 'CALIBRE', 'CORTA', 'LONGITUD', 'UNIDAD',
  'UNIDADMEDIDA');
INSERT INTO TarmArmas (pk, codigoarma, cregistro, ctipoarmaexplosivo, lote, seriecanon, marca, marcacodigo, modelo,
  color, colorcodigo, estado, estadocodigo, cantidad, fecharegistro, countrycode) VALUES
  ('R15-A7', 'R15-C7', 1501, 'R15-2', 'L-18', 'SER-1507', 'GLK', 'MARCA', 'G17', 'NEG', 'COLOR', 'APTA', 'ESTADOARMA', 1,
   TIMESTAMP '2026-01-09 10:00:00', 'EC'),
  ('R15-A8', 'R15-C8', 1501, 'R15-2', 'L-18', 'SER-1508', 'CZ', 'MARCA', 'P10', 'NEG', 'COLOR', 'APTA', 'ESTADOARMA', 1,
   TIMESTAMP '2026-01-09 10:00:00', 'EC');
INSERT INTO TarmCentroControl (pk, institucion, instituciontipo, nombreinstitucion, nombreinstitucioncodigo,
  countrycode, provincecode, personcode, dateto, tramitespordia, estado)
VALUES ('R15CC', '1', 'INSTITUCION', 'R15NI', 'NOMBREINSTITUCION', 'EC', '17', 2, TIMESTAMP '2999-12-31 00:00:00', 20,
  'Y');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('APR', 'ACCION', 'APROBAR'), ('NEG', 'ACCION', 'NEGAR'), ('R15NI', 'NOMBREINSTITUCION', 'CENTRO DE VENTAS R15');
-- A user of the administrator's person who works at control centre RP01 (password Admin#2026): the weapon
-- certificate is signed by the user's control centre
INSERT INTO TsafeUserDetail (usercode, personcode, dateto, nickname, companycode, branchcode, officecode, areacode,
  channelcode, languagecode, changepassword, isuserbpm, password, userstatuscatalog, userstatuscatalogcode,
  ccentrocontrol) VALUES
  ('r15centro', 2, TIMESTAMP '2999-12-31 00:00:00', 'R15CENTRO', 1, 1, 1, 1, 'OFI', 'ES', 'N', 'N',
  'b615b187a2759a4603ff352d5ee4060fb5d28dce', 'ACT', 'USERSTATUS', 'RP01');
INSERT INTO TsafeUserProfile (usercode, profilecode, dateto) VALUES
  ('r15centro', 'ADMIN', TIMESTAMP '2999-12-31 00:00:00');
-- Two weapon tests of a request of the administrator whose technical sheet is missing (a sheet path or a photo
-- path, not the sheet made from them); the missing sheets are made from the test named by FICHASFALTANTES on
INSERT INTO TgeneParameters (code, companycode, numbervalue) VALUES ('FICHASFALTANTES', 1, 13185);
INSERT INTO TarmSolicitud (pk, numerosolicitud, personcode, ccentrocontrol, fregistro, ctramite, estado) VALUES
  ('R15SOL1', 'R15-SOL-1', 2, 'RP01', DATE '2026-01-15', 1502, 'APR');
INSERT INTO TarmSolicitudTramite (csolicitud, ctramite, numerotramite, valorapagar, fechacomprobante, numerocomprobante)
VALUES ('R15SOL1', 1502, 'R15-TRA-1', 40.00, DATE '2026-01-15', 'R15-DEP-1');
INSERT INTO TarmArmaPruebas (pk, carma, csolicitud, personcode, aptituddisparo, apruebaevaluacion, xpathfichatecarmas,
  xpathfotografia) VALUES
  (13185, 'R15-A1', 'R15SOL1', 2, 'Y', 'Y', 'cm:Solicitudes/cm:A-2026/cm:M-01/cm:D-15/cm:SOL-R15SOL1/cm:ficha.pdf', NULL),
  (13186, 'R15-A2', 'R15SOL1', 2, 'Y', 'N', NULL,
   'cm:Solicitudes/cm:A-2026/cm:M-01/cm:D-15/cm:SOL-R15SOL1/cm:fotografia/cm:foto.jpg');
-- Customs clearance: an approved import request of the administrator at centre RP01 (procedure of authorisation 1,
-- category 14) with its permit and cargo already cleared; its two imported weapons still lack series
INSERT INTO TarmTramite (pk, tipoautorizacion, tipoautorizacioncodigo, categoria, categoriacodigo, usoactividad,
  usoactividadcodigo) VALUES (1503, '1', 'TIPOAUTORIZACION', '14', 'CATEGORIA', 'R15USO', 'USOACTIVIDAD');
INSERT INTO TarmSolicitud (pk, numerosolicitud, personcode, ccentrocontrol, fregistro, ctramite, estado, aucp) VALUES
  ('R15SOL2', 'R15-SOL-2', 2, 'RP01', DATE '2026-02-01', 1503, 'APR', 'R15-AUCP-2');
INSERT INTO TarmSolicitudTramite (csolicitud, ctramite, numerotramite, estadotramite, estadotramitecodigo) VALUES
  ('R15SOL2', 1503, 'R15-TRA-2', 'APB', 'ESTADOTRAMITE');
INSERT INTO TarmDocumentoHabilitante (pk, csolicitud, ctramite, personcode, estado, numerodocumento, fechaemision,
  fechaexpiracion) VALUES (1504, 'R15SOL2', 1503, 2, 'APR', 'DH-1504', DATE '2026-02-02', DATE '2028-02-02');
INSERT INTO TarmCarga (pk, aucp, csolicitud, esdesaduanizado, personcode) VALUES
  ('R15-CARGA-2', 'R15-AUCP-2', 'R15SOL2', 'Y', 2);
INSERT INTO TarmArmas (pk, codigoarma, cregistro, ctipoarmaexplosivo, seriecanon, marca, marcacodigo, modelo,
  estado, estadocodigo, cantidad, fecharegistro, countrycode) VALUES
  ('R15-D1', 'R15-D1', 1501, 'R15-1', 'SER-1511', 'GLK', 'MARCA', 'G17', 'IMPO', 'ESTADOARMA', 1,
   TIMESTAMP '2026-02-01 10:00:00', 'EC'),
  ('R15-D2', 'R15-D2', 1501, 'R15-1', 'SER-1512', 'GLK', 'MARCA', 'G19', 'IMPO', 'ESTADOARMA', 1,
   TIMESTAMP '2026-02-01 10:00:00', 'EC');
INSERT INTO TarmSolicitudArmas (csolicitud, carma) VALUES ('R15SOL2', 'R15-D1'), ('R15SOL2', 'R15-D2');
-- A second approved import whose cargo is not cleared yet: one row of two weapons, broken down when cleared
INSERT INTO TarmSolicitud (pk, numerosolicitud, personcode, ccentrocontrol, fregistro, ctramite, estado, aucp) VALUES
  ('R15SOL3', 'R15-SOL-3', 2, 'RP01', DATE '2026-02-03', 1503, 'APR', 'R15-AUCP-3');
INSERT INTO TarmSolicitudTramite (csolicitud, ctramite, numerotramite, estadotramite, estadotramitecodigo) VALUES
  ('R15SOL3', 1503, 'R15-TRA-3', 'APB', 'ESTADOTRAMITE');
INSERT INTO TarmDocumentoHabilitante (pk, csolicitud, ctramite, personcode, estado, numerodocumento, fechaemision,
  fechaexpiracion) VALUES (1505, 'R15SOL3', 1503, 2, 'APR', 'DH-1505', DATE '2026-02-04', DATE '2028-02-04');
INSERT INTO TarmCarga (pk, aucp, csolicitud, esdesaduanizado, personcode) VALUES
  ('R15-CARGA-3', 'R15-AUCP-3', 'R15SOL3', 'N', 2);
INSERT INTO TarmArmas (pk, codigoarma, cregistro, ctipoarmaexplosivo, seriecanon, marca, marcacodigo, modelo,
  estado, estadocodigo, cantidad, fecharegistro, countrycode) VALUES
  ('R15-D3', 'R15-D3', 1501, 'R15-1', 'SER-1513', 'CZ', 'MARCA', 'P07', 'IMPO', 'ESTADOARMA', 2,
   TIMESTAMP '2026-02-03 10:00:00', 'EC');
INSERT INTO TarmSolicitudArmas (csolicitud, carma) VALUES ('R15SOL3', 'R15-D3');
