-- Seed data of the backend stand-in: the seizure screens and their follow-up.

-- Transactions of the screens (the task pages are opened from the inbox) and their menu entries under level 9
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 430, 1, 'DECOMISO DE MATERIAL', 'pages/armas/decomisoMaterial.xhtml', 'N'),
  ('30', 431, 1, 'VERIFICAR MATERIAL DECOMISADO', 'pages/armas/verificarMaterialDecomisado.xhtml', 'N'),
  ('30', 432, 1, 'RECLAMO DE ARMAS DECOMISADAS', 'pages/armas/reclamoDecomiso.xhtml', 'Y'),
  ('30', 433, 1, 'RECLAMOS DE DECOMISO COORDINADOR MILITAR', 'pages/armas/reclamoDecomisoCoordinadorMilitar.xhtml',
   'Y'),
  ('30', 434, 1, 'SANCIONAR', 'pages/armas/sancionar.xhtml', 'N');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 9, '30', 430, 1, 430), (1, 9, '30', 432, 1, 432), (1, 9, '30', 433, 1, 433);

-- States of a seized arm (legalcode: the process giving it), the days a claim may take, and the sanction given when the owner holds no document
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description, legalcode) KEY (catalog, catalogcode) VALUES
  ('INC', 'ESTADOARMA', 'INCAUTADA', 'INCA'), ('DEC', 'ESTADOARMA', 'DECOMISADA', 'DECO'),
  ('RECL', 'ESTADOARMA', 'RECLAMADA', NULL),
  ('DECO', 'TIPOREGISTRO', 'DECOMISO', 'DECINC'), ('INCA', 'TIPOREGISTRO', 'INCAUTACION', 'DECINC');
MERGE INTO TgeneParameters (code, companycode, numbervalue) KEY (code, companycode) VALUES
  ('NUMERO.DIAS.DECOMISO', 1, 30);
MERGE INTO TarmTipoSancion (pk, clase, clasecodigo, falta, faltacodigo, tipofalta, tipofaltacodigo, sancion,
  sancioncodigo, tiempo, tiempocodigo) KEY (pk) VALUES ('0', '0010000001', 'CLASE', 'F01', 'FALTA', 'LEV',
  'TIPODEFALTA', 'AMO', 'SANCION', '30', 'VIGENCIADIAS');

-- Seizures at control centre RP01: the administrator's two pistols (one seizure) and two pistols of another owner,
-- already claimed and received at the warehouse (reception 17201), one with a carry permit
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog, identificationcatalogcode,
  persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode) VALUES
  (17201, TIMESTAMP '2999-12-31 00:00:00', 'D1 CEVALLOS ROMERO JAIME', '1717201720', 'CED', 'IDENTIFICATION', '1',
   'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES');
INSERT INTO TarmRegistroArmas (pk, personcode, tiporegistro, tiporegistrocodigo, fcreacion, fechasolicitud) VALUES
  (17201, 2, 'PRO', 'TIPOREGISTRO', CURRENT_DATE, CURRENT_DATE),
  (17202, 17201, 'PRO', 'TIPOREGISTRO', CURRENT_DATE, CURRENT_DATE);
INSERT INTO TarmArmas (pk, codigoarma, cregistro, lote, seriecanon, marca, marcacodigo, modelo, estado, estadocodigo,
  cantidad, fecharegistro, countrycode, ctipoarmaexplosivo) VALUES
  ('D1-A1', 'D1-C1', 17201, 'L-D1', 'SER-D1-01', 'GLK', 'MARCA', 'G17', 'INC', 'ESTADOARMA', 1, CURRENT_DATE, 'EC', '1'),
  ('D1-A2', 'D1-C2', 17201, 'L-D1', 'SER-D1-02', 'CZ', 'MARCA', 'P10', 'INC', 'ESTADOARMA', 1, CURRENT_DATE, 'EC', '1'),
  ('D1-A3', 'D1-C3', 17202, 'L-D1', 'SER-D1-03', 'GLK', 'MARCA', 'G19', 'RECL', 'ESTADOARMA', 1, CURRENT_DATE, 'EC',
   '1'),
  ('D1-A4', 'D1-C4', 17202, 'L-D1', 'SER-D1-04', 'CZ', 'MARCA', 'P07', 'RECL', 'ESTADOARMA', 1, CURRENT_DATE, 'EC',
   '1');
INSERT INTO TarmDecomiso (pk, ccentrocontrol, countrycode, provincecode, cantoncode, fechadecomiso, fecharegistro,
  tipoproceso, tipoprocesocode, nombrerazonsocial, numerodocumento, tipodocumento, tipodocumentocode, personcode,
  numerotransaccion, numerorecibo, funcionario, cedulafuncionario, gradofuncionario, gradofuncionariocode,
  organismocontrol, direccion) VALUES
  (17201, 'RP01', 'EC', '17', '1701', CURRENT_DATE - 5, CURRENT_DATE - 5, 'INCA', 'TIPOREGISTRO',
   'ADMINISTRADOR DEL SISTEMA', '1712345675', 'CED', 'IDENTIFICATION', 2, 'D1-DEC-17201', 'D1-R-01',
   'SGOS. PAZMINO LUIS', '1710034065', 'CAPT', 'MILITARYGRADE', 'EJE', 'AV. AMAZONAS Y COLON'),
  (17202, 'RP01', 'EC', '17', '1701', CURRENT_DATE - 9, CURRENT_DATE - 9, 'INCA', 'TIPOREGISTRO',
   'D1 CEVALLOS ROMERO JAIME', '1717201720', 'CED', 'IDENTIFICATION', 17201, 'D1-DEC-17202', 'D1-R-02',
   'SGOS. PAZMINO LUIS', '1710034065', 'CAPT', 'MILITARYGRADE', 'EJE', 'AV. 10 DE AGOSTO'),
  (17203, 'RP01', 'EC', '17', '1701', CURRENT_DATE - 8, CURRENT_DATE - 8, 'INCA', 'TIPOREGISTRO',
   'D1 CEVALLOS ROMERO JAIME', '1717201720', 'CED', 'IDENTIFICATION', 17201, 'D1-DEC-17203', 'D1-R-03',
   'SGOS. PAZMINO LUIS', '1710034065', 'CAPT', 'MILITARYGRADE', 'EJE', 'AV. 6 DE DICIEMBRE');
INSERT INTO TarmDecomisoArma (pk, cdecomiso, carma, cantidad, estado, estadocode, fdecomiso, cdecarmtranrecepcion,
  observacion) VALUES
  ('D1-DA1', 17201, 'D1-A1', 1, 'INC', 'ESTADOARMA', CURRENT_TIMESTAMP, NULL, 'PORTE SIN PERMISO'),
  ('D1-DA2', 17201, 'D1-A2', 1, 'INC', 'ESTADOARMA', CURRENT_TIMESTAMP, NULL, 'PORTE SIN PERMISO'),
  ('D1-DA3', 17202, 'D1-A3', 1, 'RECL', 'ESTADOARMA', CURRENT_TIMESTAMP, 17201, 'PERMISO CADUCADO'),
  ('D1-DA4', 17203, 'D1-A4', 1, 'RECL', 'ESTADOARMA', CURRENT_TIMESTAMP, 17201, 'SIN DOCUMENTOS');
INSERT INTO TarmDocumentoHabilitante (pk, numerodocumento, carma, codigoarma, centrocontrol, estado, estadocode,
  fechaemision, fechaexpiracion, personcode, ctramite) VALUES
  (17201, 'D1-PER-0001', 'D1-A3', 'D1-C3', 'RP01', 'APR', 'ESTADOAUTORIZACION', CURRENT_DATE - 200,
   CURRENT_DATE + 165, 17201, 2);

-- The follow-up tasks the seizures have open in the administrator's inbox: the verification of the material of
-- seizure 17201 and the sanctions of the arms of reception 17201
INSERT INTO StandinFlowStep (pk, flowmodule, flowcode, flowversion, step, name, transactionmodule, transactioncode,
  transactionversion, groupcode, params) VALUES
  (17201, '30', 431, 1, 1, 'VERIFICAR MATERIAL DECOMISADO', '30', 431, 1, NULL, 'cdecomiso'),
  (17202, '30', 434, 1, 1, 'SANCIONAR', '30', 434, 1, NULL, 'numerotransaccion');
INSERT INTO TgeneTransactionLog (pk, transactionmodule, transactioncode, transactionversion) VALUES
  ('17201', '30', 431, 1), ('17202', '30', 434, 1);
INSERT INTO StandinTask (pk, pid, step, name, transactionmodule, transactioncode, transactionversion, usercode, status,
  params, created) VALUES
  (17201, '17201', 1, 'VERIFICAR MATERIAL DECOMISADO', '30', 431, 1, 'admin', 'Reserved', 'cdecomiso=17201',
   CURRENT_TIMESTAMP),
  (17202, '17202', 1, 'SANCIONAR', '30', 434, 1, 'admin', 'Reserved', 'numerotransaccion=17201', CURRENT_TIMESTAMP);

-- Seizure registration: the reasons of a seizure (per process, as legalcode), the codes the screen reads, the person
-- that owns material without owner, and two registered pistols of an owner to seize
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('MOTIVODECOMISO', 'MOTIVO DEL DECOMISO');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description, legalcode) KEY (catalog, catalogcode) VALUES
  ('PSP', 'MOTIVODECOMISO', 'PORTE SIN PERMISO', 'DECO'), ('PCA', 'MOTIVODECOMISO', 'PERMISO CADUCADO', 'DECO');
MERGE INTO TgeneParameters (code, companycode, textvalue) KEY (code, companycode) VALUES
  ('CODIGO.ARMADEFUEGO', 1, '0010000001'), ('CODIGO.PESO', 1, 'PESO'), ('CODIGO.PERSONA.SINPROPIETARIO', 1, '17202');
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog, identificationcatalogcode,
  persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode) VALUES
  (17202, TIMESTAMP '2999-12-31 00:00:00', 'SIN PROPIETARIO', '9999999999', 'CED', 'IDENTIFICATION', '1',
   'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES');
INSERT INTO TarmArmas (pk, codigoarma, cregistro, lote, seriecanon, marca, marcacodigo, modelo, estado, estadocodigo,
  cantidad, fecharegistro, countrycode, ctipoarmaexplosivo) VALUES
  ('D1-A5', 'D1-C5', 17202, 'L-D1', 'SER-D1-05', 'GLK', 'MARCA', 'G17', 'REG', 'ESTADOARMA', 1, CURRENT_DATE - 30, 'EC',
   '1'),
  ('D1-A6', 'D1-C6', 17202, 'L-D1', 'SER-D1-06', 'CZ', 'MARCA', 'P10', 'REG', 'ESTADOARMA', 1, CURRENT_DATE - 30, 'EC',
   '1');
